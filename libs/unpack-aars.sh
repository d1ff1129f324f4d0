#!/bin/bash
# Unpacks the AARs that copy-dependencies put in $1/aars: their classes (classes.jar and libs/*.jar)
# into $1/classes, their resources into $1/aar-res/<name>/res (made readable for Debian's aapt 1),
# and their packages, ':'-joined, into $1/aar-packages.txt.
set -eu
target=$1
mkdir -p "$target/classes" "$target/aar-res"
rm -rf "$target/aar-res"/*
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  work="$target/aar-work/$name"
  rm -rf "$work"; mkdir -p "$work"
  unzip -q -o "$aar" -d "$work"
  for jar in "$work/classes.jar" "$work"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -n 1)
  if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    cp -r "$work/res" "$target/aar-res/$name"
    # aapt 1 reads <id name=.../> only as <item type="id" .../>, and knows no android:lStar.
    find "$target/aar-res/$name" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#android:lStar#android_lStar#g' {} +
    find "$target/aar-res/$name" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#android:lStar="[^"]*"##g' {} +
    # the renamed attribute is declared, so the styleable keeps its field
    for values in $(grep -l '<attr name="android_lStar"/>' -r "$target/aar-res/$name" || true); do
      sed -i 's#<resources\([^>]*\)>#<resources\1><attr name="android_lStar" format="float"/>#' "$values"
    done
    [ -n "$package" ] && [[ " ${packages[*]-} " != *" $package "* ]] && packages+=("$package")
  fi
done
(IFS=:; echo "${packages[*]}") > "$target/aar-packages.txt"
