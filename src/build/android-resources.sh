#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR to target/aar/<scope>/<groupId>.<artifactId>.aar.
#  1. explodes each AAR into target/aar/<scope>/<groupId>.<artifactId>/ (Maven has no 'aar' unarchiver)
#  2. runs Debian's aapt over src/main/res + every AAR's res/ (as overlays), writing R.java for the
#     app package and for every library package that has resources (R.txt not empty), and
#     packages the compiled resources + binary manifest into target/resources.ap_ for Robolectric.
set -euo pipefail

basedir=$1            # ${project.basedir}
target=$2             # ${project.build.directory}
gen=$3                # directory for R.java files
android_jar=${4:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null || { echo "aapt not found: run setup.sh (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
[ -f "$android_jar" ] || { echo "$android_jar missing: run setup.sh" >&2; exit 1; }

shopt -s nullglob
for aar in "$target"/aar/*/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir"
  fi
done

res_args=(-S "$basedir/src/main/res")
packages=()
for dir in "$target"/aar/compile/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
asset_args=()
[ -d "$basedir/src/main/assets" ] && asset_args=(-A "$basedir/src/main/assets")
# Simple1WebActivity (com.netease.nim.uikit.session.activity) reads its layout and ids through that package's R
packages+=(com.netease.nim.uikit)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

cmd=("$aapt" package -f -m --auto-add-overlay
     -M "$basedir/src/main/AndroidManifest.xml"
     -I "$android_jar"
     "${res_args[@]}"
     "${asset_args[@]}"
     --extra-packages "$extra"
     -J "$gen"
     -F "$target/resources.ap_")
rm -rf "$gen" && mkdir -p "$gen"
printf '%q ' "${cmd[@]}" > "$target/aapt-command.txt"; echo >> "$target/aapt-command.txt"
"${cmd[@]}"
