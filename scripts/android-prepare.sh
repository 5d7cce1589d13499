#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml); can also be run by hand:
#   bash scripts/android-prepare.sh <project basedir> <project build dir>
#
# Expects maven-dependency-plugin:copy-dependencies (phase initialize) to have copied
#   every compile-scope AAR to <build>/aar-files/main/<groupId>.<artifactId>.aar   and
#   every AAR incl. test scope to <build>/aar-files/test/<groupId>.<artifactId>.aar
#
# It then
#   0. unzips each AAR into <build>/aar/<name>/ (or <build>/aar-test/<name>/);
#   1. puts each AAR's classes.jar (and libs/*.jar) on the class paths, by extracting them
#      into <build>/classes (compile + test) or <build>/test-classes (test only);
#   2. runs aapt over src/main/res plus every AAR's res/, linked against the Android
#      framework, writing R.java for the app package and for every library package into
#      <build>/generated-sources/r and the resource apk to <build>/resources.ap_
#      (which Robolectric loads, see src/test/resources-filtered/com/android/tools/test_config.properties).
set -euo pipefail

BASE=${1:?project basedir}
OUT=${2:?project build directory}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_

command -v "$AAPT" >/dev/null || { echo "android-prepare: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prepare: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# --- 0. unzip the AARs (plexus-archiver, hence unpack-dependencies, does not know '.aar') ---
unzip_aars() { # <dir of .aar files> <destination root> [<dir of .aar files to skip>]
  local src=$1 dest=$2 skip=${3:-} f name
  [ -d "$src" ] || return 0
  shopt -s nullglob
  for f in "$src"/*.aar; do
    name=$(basename "$f" .aar)
    if [ -n "$skip" ] && [ -f "$skip/$name.aar" ]; then continue; fi
    if [ ! -d "$dest/$name" ] || [ "$f" -nt "$dest/$name" ]; then
      rm -rf "${dest:?}/$name"
      mkdir -p "$dest/$name"
      (cd "$dest/$name" && jar xf "$f")
    fi
  done
  shopt -u nullglob
}
unzip_aars "$OUT/aar-files/main" "$OUT/aar"
unzip_aars "$OUT/aar-files/test" "$OUT/aar-test" "$OUT/aar-files/main"   # test-only AARs

# --- 1. AAR classes onto the class paths ------------------------------------------------
# (jar xf keeps the entries' old time stamps, so staleness is judged by the list of .aar files)
extract_jars() { # <aar root> <destination> <stamp file> <dir of .aar files>
  local root=$1 dest=$2 stamp=$3 aars=$4 jars=() state
  [ -d "$root" ] || return 0
  shopt -s nullglob
  jars=("$root"/*/classes.jar "$root"/*/libs/*.jar)
  shopt -u nullglob
  [ ${#jars[@]} -gt 0 ] || return 0
  state=$(cd "$aars" && ls -l --time-style=+%s -- *.aar | awk '{print $5, $6, $7}')
  if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$state" ]; then
    return 0   # up to date
  fi
  mkdir -p "$dest"
  for j in "${jars[@]}"; do   # jar: the JDK's tool, always present where Maven runs
    (cd "$dest" && jar xf "$j")
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
  printf '%s' "$state" > "$stamp"
  echo "android-prepare: extracted ${#jars[@]} AAR jar(s) into $dest"
}
# (the stamp lives in the destination, so that deleting the destination forces a new extraction)
extract_jars "$OUT/aar"      "$OUT/classes"      "$OUT/classes/.aar-extracted"      "$OUT/aar-files/main"
extract_jars "$OUT/aar-test" "$OUT/test-classes" "$OUT/test-classes/.aar-extracted" "$OUT/aar-files/test"

# --- 2. aapt: R.java for the app and the libraries, and the resource apk -------------------
res_args=()
[ -d "$APP_RES" ] && res_args+=(-S "$APP_RES")
extra_packages=()
shopt -s nullglob
for d in "$OUT"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # a library gets its own R class when it has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [[ " ${extra_packages[*]} " != *" $pkg "* ]]; then
      extra_packages+=("$pkg")   # (animated-vector-drawable and support-vector-drawable share a package)
    fi
  fi
done
shopt -u nullglob

asset_args=()
[ -d "$APP_ASSETS" ] && asset_args+=(-A "$APP_ASSETS")
extra_args=()
if [ ${#extra_packages[@]} -gt 0 ]; then
  extra_args+=(--extra-packages "$(IFS=:; echo "${extra_packages[*]}")")
fi

# up to date? (directories are listed too, so deleted resources count as changes)
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$MANIFEST" "$APP_RES" "$OUT/classes/.aar-extracted" \
      $( [ -d "$APP_ASSETS" ] && echo "$APP_ASSETS" ) -newer "$APK" -print -quit 2>/dev/null)" ]; then
  echo "android-prepare: resources up to date"
  exit 0
fi

rm -rf "$GEN"
mkdir -p "$GEN"
"$AAPT" package -f -m \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --auto-add-overlay \
  "${extra_args[@]}" \
  -J "$GEN" \
  -F "$APK"
echo "android-prepare: R.java for $(find "$GEN" -name R.java | wc -l) package(s) in $GEN; resource apk $APK"
