#!/bin/bash
# Prepares Android bits for a plain Maven build:
#  0/1. unzips the AARs; test-only AAR classes (androidx.test:monitor...) -> target/test-classes
#  3. runs Debian's aapt (v1) over app res + all AAR res -> R.java for the app and every AAR package,
#     plus target/resources.ap_ (binary resources for Robolectric)
#  4. writes com/android/tools/test_config.properties for Robolectric
# args: <repo root> <build dir> <app package>
set -euo pipefail
shopt -s nullglob
BASE=$1; T=$2; PKG=$3
AAR=$T/aar; GEN=$T/generated-sources/r
# fixed rule: link against Debian's framework-res.apk (API 29); hence core <= 1.6.0 etc.
FW_APK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $GEN $T/test-classes/com/android/tools
# 0. unzip the AARs that maven-dependency-plugin copied (all scopes: test AARs such as androidx.test:monitor too)
for f in $T/aar-files/*.aar; do
  d=$AAR/$(basename $f .aar)
  rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
done
# 1. classes of test-only AARs (androidx.test:monitor, espresso-idling-resource, which Robolectric brings) -> test-classes;
#    the main AARs' classes come from the aarlibs module
for d in $AAR/monitor-* $AAR/espresso-idling-resource-*; do
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/test-classes
done
# 3. resources. Library res dirs: dependents first is what Gradle does; aapt v1: first -S wins.
S=""; P=""
for d in $AAR/*/; do
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && S="$S -S $d/res"
  [ -f $d/AndroidManifest.xml ] || continue
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && P="$P:$p"
done
# the packages of the tree that take R from the app's resources
P="$P:com.welbetec.framekt:com.welbetec.customview:com.hd.rectificationlib:com.dordavia"
A=""; [ -d $BASE/src/main/assets ] && A="-A $BASE/src/main/assets"
rm -rf $GEN/*
python3 $(dirname $0)/fix-res.py $(echo $S | sed 's/-S //g')
aapt package -f -m --auto-add-overlay \
  -M $BASE/src/main/AndroidManifest.xml -S $BASE/src/main/res $A $S \
  --extra-packages "${P#:}" -I $FW_APK \
  -J $GEN -F $T/resources.ap_
# 4. Robolectric: binary resources from the APK that aapt made
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
