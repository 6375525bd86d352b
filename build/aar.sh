#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path (target/classes, or target/test-classes for test-only AARs)
# and compiles the app's res with the AARs' res through Debian's aapt into R sources and a resource apk.
# Its second argument is the device (the pom's tv.device): box, or tv for the TV build, whose package is
# vn.com.mimenix.clipvn.tv (Utils.isBox tells the two apart by it). The manifest the build uses,
# $T/AndroidManifest.xml, gets that package with its class names made whole; the resource table is
# named after it (getIdentifier(..., getPackageName()) finds the app's res) and R stays in the code's package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
CODE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
case "${2:-box}" in
  box) APP=$CODE ;;
  tv) APP=vn.com.mimenix.clipvn.tv ;;
  *) echo "tv.device is box or tv, not $2" >&2; exit 1 ;;
esac
mkdir -p $T/aar/x $T/aar/classes $T/aar/test-classes $T/classes $T/test-classes $T/generated-sources/r
exec 9>$T/aar/.lock
flock 9
FW=/usr/share/android-framework-res/framework-res.apk
RES=(-S src/main/res)
PKGS=(vn.com.mimenix.cliptvsdk)
for a in $T/aar/all/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/x/$n
  if [ -f "$T/aar/main/$n.aar" ]; then out=$T/aar/classes; else out=$T/aar/test-classes; fi
  if [ ! -f "$d/.done" ] || [ ! -f "$out/.aar-$n" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"; rm -f "$out/module-info.class"
    done
    touch "$d/.done" "$out/.aar-$n"
  fi
  # The support library is there for Glide's class references only; its res would clash with androidx's.
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$out" = "$T/aar/classes" ] && [[ "$n" != support-* ]]; then
    RES+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -s "$d/R.txt" ] && PKGS+=("$p")
  fi
done
cp -ru $T/aar/classes/. $T/classes/
cp -ru $T/aar/test-classes/. $T/test-classes/
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
if [ "$APP" = "$CODE" ]; then
  cp src/main/AndroidManifest.xml $T/AndroidManifest.xml
else
  sed -e "s/package=\"$CODE\"/package=\"$APP\"/" -e "s/android:name=\"\./android:name=\"$CODE./" \
    src/main/AndroidManifest.xml > $T/AndroidManifest.xml
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $T/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FW" --custom-package "$CODE" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
