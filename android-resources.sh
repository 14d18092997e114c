#!/usr/bin/env bash
# Run by the build in target/: unpacks each AAR's classes (Robolectric's test AARs into the test
# classes), then makes R for the app, the library and every AAR, and the resource apk that
# Robolectric loads, with one run of Debian's aapt.
# Usage: android-resources.sh PROJECT_DIR FRAMEWORK_RES_APK
set -e
project=$1
mkdir -p classes test-classes generated-sources/r
res=''
pkgs=com.gun0912.library
for aar in aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  case $aar in *androidx.test*) out=test-classes ;; *) out=classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $out; fi
  if [ $out = classes ] && [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
    pkgs=$pkgs:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  fi
done
aapt package -f -m --auto-add-overlay -M "$project/src/main/AndroidManifest.xml" -I "$2" \
  -S "$project/src/main/res" $res --extra-packages $pkgs -J generated-sources/r -F resources.ap_
