#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars: their classes.jar (and libs/*.jar)
# go into target/classes (test AARs into target/test-classes), and aapt makes R for the app and for the
# library packages that read their own R, plus the resources apk that Robolectric loads.
# Arguments: the build directory (target) and Debian's framework-res.apk.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
work="$target/aar-unpacked"
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
for scope in main test; do
    [ -d "$target/aars/$scope" ] || continue
    if [ "$scope" = main ]; then out="$target/classes"; else out="$target/test-classes"; fi
    while IFS= read -r aar; do
        dir="$work/$scope/$(basename "$aar" .aar)"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out"
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
        fi
    done < <(find "$target/aars/$scope" -name '*.aar' | sort)
done

aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${res_args[@]}" \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.mediacompat:android.support.v7.recyclerview \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
