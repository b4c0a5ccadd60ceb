#!/bin/sh
# Unpacks the AAR dependencies' classes onto the class path (test-only AARs onto the test class path) and links the
# resources with Debian's aapt into R.java (the app's and each AAR's that has resources) and the resource APK that
# Robolectric reads through com/android/tools/test_config.properties.
set -e
T=target; mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=""; P=""
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
for a in $T/aar-test/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar-test/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/test-classes
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.fenvivex.caifu\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
