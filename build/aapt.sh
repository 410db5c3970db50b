#!/usr/bin/env bash
# Unzips the copied aars, puts their classes on the class folders and has Debian's aapt make R
# and the resource apk that Robolectric loads. Arguments: aar folder, R source folder, target, framework-res.apk
set -euo pipefail
aars=$1; rdir=$2; target=$3; framework=$4
mkdir -p "$rdir" "$target/classes" "$target/test-classes"
res_args=(-S src/main/res)
packages=com.google.android.gms
for scope in main test; do
  [ -d "$aars/$scope" ] || continue
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  for aar in "$aars/$scope"/*.aar; do
    [ $scope = test ] && [ -f "$aars/main/$(basename "$aar")" ] && continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ $scope = main ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" --extra-packages "$packages" -J "$rdir" -F "$target/resources.ap_"
