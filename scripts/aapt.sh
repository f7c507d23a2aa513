#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources) with the build directory. Unpacks the AARs that
# Maven copied there, puts their classes on the class path, then has Debian's aapt make R for the
# app and for every library package, and the resource apk (resources and assets) that Robolectric
# loads.
set -euo pipefail
out=$1
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/test-aar-classes" "$out/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$out"/aars/main/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
# AARs that only the tests use (Robolectric's androidx.test parts); surefire adds their folder
for aar in "$out"/aars/all/*.aar; do
  if [ ! -f "$out/aars/main/$(basename "$aar")" ]; then
    unzip -p "$aar" classes.jar > "$out/test.jar" && unzip -qo "$out/test.jar" -d "$out/test-aar-classes"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ru.garbezo.myfridge\n' \
  "$PWD/src/main/AndroidManifest.xml" "$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
