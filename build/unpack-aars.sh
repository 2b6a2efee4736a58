#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}:
# classes.jar and libs/*.jar go into target/classes (test AARs: target/test-classes),
# res/ and R.txt stay in target/aar/<name>/ for aapt (build/aapt.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/aar"
unpack() { # $1 aar dir, $2 class output dir
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    d="$T/aar/$n"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$f" -d "$d"
      touch "$d/.done"
    fi
    if [ ! -f "$d/.classes" ] || [ ! -d "$2" ] || [ "$2/.stamp-$n" -ot "$d/.done" ]; then
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*.kotlin_module' || true
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' ; done
      touch "$2/.stamp-$n"
      touch "$d/.classes"
    fi
  done
}
unpack "$T/aars/main" "$T/classes"
# test-scope AARs (androidx.test monitor etc.) go to the test class path only
for f in "$T"/aars/test/*.aar; do
  [ -e "$f" ] || continue
  [ -e "$T/aars/main/$(basename "$f")" ] && rm -f "$f"
done
unpack "$T/aars/test" "$T/test-classes"
# Robolectric reads the resource apk that build/aapt.sh writes
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(pwd)/$T/app.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.belretor.android
P
