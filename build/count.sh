#!/usr/bin/env bash
# Prints how many of the first commit's source files are in the build: a file
# counts once its class is in target/classes.
cd "$(dirname "$0")/.."
first=$(git rev-list --max-parents=0 HEAD 2>/dev/null | tail -1)
[ -n "$first" ] || { echo "in build: (no git history to compare with)"; exit 0; }
in=0; out=0; gone=0
while read -r f; do
  rel=${f#src/main/java/}
  name=$(basename "$rel"); name=${name%.java}; name=${name%.kt}
  if [ ! -e "$f" ]; then gone=$((gone+1))
  elif [ -e "target/classes/$(dirname "$rel")/$name.class" ]; then in=$((in+1))
  else out=$((out+1)); fi
done < <(git ls-tree -r --name-only "$first" -- src/main/java)
echo "in build: $in of $((in+out)) first-commit files ($out left out, $gone merged away)"
