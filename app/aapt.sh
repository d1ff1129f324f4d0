#!/bin/bash
# Packages the app's resources with Debian's aapt: R.java for com.th.bus.today and every AAR package
# into $3/generated-sources/r, and the resources (the AARs' included, assets too) into $3/resources.ap_,
# which Robolectric reads in its default binary resource mode.
# $1: src/main  $2: libs/target (aar-res, aar-packages.txt)  $3: this module's target
set -eu
main=$1; libs=$2; target=$3
mkdir -p "$target/generated-sources/r"
res=(-S "$main/res")
for dir in "$libs"/aar-res/*; do res+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" "${res[@]}" -A "$main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$(cat "$libs/aar-packages.txt")" \
  -F "$target/resources.ap_"
