#!/usr/bin/env python3
"""Developer tool: finds the largest set of src/main/java files that compile
together against target/classes (R, AAR classes, stubs) and the Maven class
path, by dropping every file javac reports an error in until none is left.
Writes the result to build/sources.txt. Run `mvn process-sources` once first
(AAR classes, R, the Kotlin class), then
`mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt`."""
import fnmatch, glob, os, re, shutil, subprocess, sys, tempfile
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
src = 'src/main/java'
cands = sorted(os.path.relpath(os.path.join(d, f), src)
               for d, _, fs in os.walk(src) for f in fs
               if f.endswith('.java') and f.count('.') == 1)
left_out = {l.strip() for l in open('build/left-out.txt') if l.strip() and not l.startswith('#')}
cands = [c for c in cands if c not in left_out]
if len(sys.argv) > 1:  # restrict to given prefixes
    cands = [c for c in cands if any(c.startswith(p) for p in sys.argv[1:])]
cp = open('target/cp.txt').read().strip() + ':target/aar-classes'
out = tempfile.mkdtemp()
# R and the stubs are compiled first, so tree classes left in target/classes from earlier builds count for nothing
extra = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/r') for f in fs if f.endswith('.java')]
pats = [l.strip() for l in open('build/stubs.txt') if l.strip()]
for d, _, fs in os.walk('stubs'):
    for f in fs:
        rel = os.path.relpath(os.path.join(d, f), 'stubs')
        if f.endswith('.java') and any(fnmatch.fnmatch(rel, p.replace('**', '*')) for p in pats):
            extra.append(os.path.join('stubs', rel))
with open(out + '/extra', 'w') as fh:
    fh.write('\n'.join(extra))
r = subprocess.run(['javac', '-J-Xmx6g', '--release', '17', '-encoding', 'UTF-8', '-nowarn', '-proc:none',
                    '-implicit:none', '-sourcepath', out + '/none', '-cp', cp, '-d', out + '/base', '@' + out + '/extra'],
                   capture_output=True, text=True)
if r.returncode:
    print(r.stderr[-3000:], file=sys.stderr); sys.exit(1)
cp += ':' + out + '/base'
# the Kotlin classes (kotlin-maven-plugin writes them into target/classes before javac runs)
for k in glob.glob('target/classes/app/dialog/CouponRuleDialog*.class'):
    os.makedirs(out + '/base/app/dialog', exist_ok=True)
    shutil.copy(k, out + '/base/app/dialog/')
cur = set(cands)
while cur:
    with open(out + '/files', 'w') as fh:
        fh.write('\n'.join(os.path.join(src, c) for c in sorted(cur)))
    r = subprocess.run(['javac', '-J-Xmx6g', '--release', '17', '-encoding', 'UTF-8', '-nowarn',
                        '-implicit:none', '-proc:none', '-sourcepath', out + '/none', '-Xmaxerrs', '1000000',
                        '-cp', cp, '-d', out + '/cls', '@' + out + '/files'], capture_output=True, text=True)
    bad = set()
    for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M):
        bad.add(os.path.relpath(m.group(1), src))
    print(len(cur), 'files,', len(bad), 'with errors', file=sys.stderr)
    if r.returncode == 0:
        break
    if not bad:
        print(r.stderr[-3000:], file=sys.stderr)
        sys.exit(1)
    cur -= bad
with open('build/sources.txt', 'w') as fh:
    fh.write(''.join(c + '\n' for c in sorted(cur)))
print(len(cur), 'files compile', file=sys.stderr)
