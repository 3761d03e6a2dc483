#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar (and target/aar-test), puts the classes of its
# classes.jar in target/classes (target/test-classes), then makes R (into the folder given as $1)
# and target/resources.ap_ from src/main/res and the AARs' res, with Debian's aapt against
# Debian's framework-res.apk.
set -euo pipefail
top=$PWD
gen=$1
res=()
packages=()
unpack() { # unpack AAR-FOLDER CLASSES-FOLDER
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$top/$dir/classes.jar"); fi
  done
}
unpack target/aar target/classes
unpack target/aar-test target/test-classes
for dir in target/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
