#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path (target/classes, or target/test-classes for test-only AARs)
# and compiles the app's res with the AARs' res through Debian's aapt into R sources and a resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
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
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FW" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
