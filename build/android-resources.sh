#!/bin/sh
# Puts the support library AARs' classes on the class path and makes R and the resource APK with aapt.
# Run by Maven (exec-maven-plugin, generate-sources) from the project's root.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES=""
PKGS=""
for kind in main test; do
  out=$T/classes
  [ $kind = test ] && out=$T/test-classes
  for aar in $T/aars/$kind/*.aar; do
    [ -f "$aar" ] || continue
    dir=$T/aar/$kind/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # support-v4's classes.jar is empty: unzip exits 11 there
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d $out || [ $? -eq 11 ]
    done
    if [ $kind = main ]; then
      [ -d "$dir/res" ] && RES="$RES -S $dir/res"
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $RES -A src/main/assets -J $T/generated-sources/r \
  --extra-packages "${PKGS#:}" -F $T/resources.ap_
