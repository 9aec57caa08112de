#!/usr/bin/env bash
# Build step run by Maven in generate-sources: explodes the AARs that
# dependency:copy-dependencies put under target/aars, unpacks their classes
# into target/classes (test AARs into target/test-classes), and links
# src/main/res with every AAR's res/ through Debian's aapt into R.java and the
# resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aar-classes $T/classes $T/test-classes $T/generated-sources/r

explode() { # scope folder, classes folder
  for aar in $T/aars/$1/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      # aapt 1 does not take <id name=".."/> in values
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"[ ]*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
      # classes are unpacked once, with the AAR; target/aar and the class folders go together
      for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' >/dev/null 2>&1 || true
      done
    fi
    echo "$d" >> $T/aar/$1.list
  done
}
rm -f $T/aar/main.list $T/aar/test.list
explode main $T/aar-classes
explode test $T/test-classes
# target/classes starts anew each build, so it holds only what this build's list compiles
rm -rf $T/classes && cp -r $T/aar-classes $T/classes

args=(-S src/main/res)
pkgs="butterknife:com.GoRefresh:me.iwf.photopicker:com.netease.avg.sdk:com.netease.a13.base:com.netease.a13na.tw"
while read -r d; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done < $T/aar/main.list

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets "${args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.apk

mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$(pwd)/$T/resources.apk" > $T/test-classes/com/android/tools/test_config.properties
