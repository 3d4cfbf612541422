#!/usr/bin/env bash
# Run by the pom (exec-maven-plugin, phase generate-sources); not meant to be run by hand.
#
# Does for a Maven build, with no Android SDK, what the Android Gradle plugin does with AARs:
#   1. explodes every AAR that Maven resolved (lists written by dependency:build-classpath),
#   2. unzips the classes.jar and libs/*.jar of the app's AARs into target/classes, and those of
#      test-only AARs (Robolectric's androidx.test:monitor ...) into target/test-classes: the only
#      class-path entries that kotlinc, javac and surefire all take from the project besides
#      artifacts (Maven resolves every artifact, system-scoped ones too, before the first plugin runs),
#   3. writes the merged manifest (the app's manifest plus <uses-sdk>),
#   4. compiles app + library resources with Debian's aapt (v1) against framework-res.apk (API 29):
#      R.java for the app and, with --extra-packages, for every library with resources,
#      and the resource package resources.ap_,
#   5. tells Robolectric where these are (target/test-classes/com/android/tools/test_config.properties).
#
# usage: aar.sh BASEDIR BUILD_DIR MIN_SDK TARGET_SDK FRAMEWORK_RES_APK [SOURCE_LIBRARY_PACKAGES]
#   SOURCE_LIBRARY_PACKAGES: colon-separated packages of libraries bundled as sources, which read their own R
set -euo pipefail

BASEDIR=$1
OUT=$2
MIN_SDK=$3
TARGET_SDK=$4
FRAMEWORK=$5
SOURCE_LIBRARIES=${6:-}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
WORK=$OUT/aar                              # main.classpath / test.classpath come from the pom
EXPLODED=$WORK/exploded
GEN=$OUT/generated-sources/aapt
AAPT_OUT=$OUT/aapt
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/test-classes

for tool in aapt unzip perl; do
  command -v "$tool" >/dev/null || { echo "aar.sh: '$tool' not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "aar.sh: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }

mkdir -p "$EXPLODED" "$AAPT_OUT" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# Paths of .aar files, in Maven's resolution order (a library before its dependencies).
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t MAIN_AARS < <(read_list "$WORK/main.classpath")
mapfile -t ALL_AARS < <(read_list "$WORK/test.classpath")

explode() { # $1 = .aar path; prints the exploded directory
  local aar=$1 dir
  dir=$EXPLODED/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  echo "$dir"
}

unzip_classes() { # $1 = class directory to fill, rest = exploded AAR directories
  local dest=$1 dir jar rc
  shift
  for dir in "$@"; do
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      rc=0
      # module-info / multi-release entries would turn the class directory into a module or shadow classes
      unzip -qq -o "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' \
        2>"$WORK/unzip.err" || rc=$?
      # 1: warnings only (e.g. an excluded name not present), 11: nothing left to extract
      case $rc in 0|1|11) ;; *) cat "$WORK/unzip.err" >&2; echo "aar.sh: unzip $jar failed ($rc)" >&2; exit 1 ;; esac
    done
  done
}

declare -A IS_MAIN=()
declare -A SEEN_PKG=()
MAIN_DIRS=()
TEST_DIRS=()
RES_ARGS=()
ASSET_ARGS=()
PACKAGES=()

for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  dir=$(explode "$aar")
  MAIN_DIRS+=("$dir")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && ASSET_ARGS+=(-A "$dir/assets")
  # Library code reads its own R class (<package>.R); AARs ship R.txt but no R.class.
  if [ -s "$dir/R.txt" ]; then
    pkg=$(perl -0ne 'print $1 if /<manifest\b[^>]*?\bpackage="([^"]+)"/s' "$dir/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ -z "${SEEN_PKG[$pkg]:-}" ]; then
      SEEN_PKG[$pkg]=1
      PACKAGES+=("$pkg")
    fi
  fi
done
for aar in "${ALL_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] && continue
  TEST_DIRS+=("$(explode "$aar")")
done

unzip_classes "$CLASSES" "${MAIN_DIRS[@]}"
unzip_classes "$TEST_CLASSES" "${TEST_DIRS[@]}"

# Merged manifest: the app's own, with <uses-sdk> as Gradle would inject it.
# (Library manifests are not merged: copy their <provider>/<activity> entries by hand if a test needs them.)
MERGED=$AAPT_OUT/AndroidManifest.xml
if grep -q '<uses-sdk' "$MANIFEST"; then
  cp "$MANIFEST" "$MERGED"
else
  perl -0pe 's{(<manifest\b[^>]*>)}{$1\n    <uses-sdk android:minSdkVersion="'"$MIN_SDK"'" android:targetSdkVersion="'"$TARGET_SDK"'" />}s' \
    "$MANIFEST" > "$MERGED"
fi
APP_PACKAGE=$(perl -0ne 'print $1 if /<manifest\b[^>]*?\bpackage="([^"]+)"/s' "$MERGED")

[ -n "$SOURCE_LIBRARIES" ] && IFS=: read -r -a SOURCE_LIBRARY_LIST <<< "$SOURCE_LIBRARIES" && PACKAGES+=("${SOURCE_LIBRARY_LIST[@]}")
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS" "${ASSET_ARGS[@]}")
EXTRA=()
[ ${#PACKAGES[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PACKAGES[*]}")")

rm -rf "$GEN"; mkdir -p "$GEN"

# aapt v1 does not collect the @+id names of overlay layouts before it links them, so a library layout that
# refers to a later sibling (@id/x before @+id/x) fails: declare every library @+id name up front.
IDS_RES=$AAPT_OUT/library-ids/res
mkdir -p "$IDS_RES/values"
{ echo '<resources>'
  for arg in "${RES_ARGS[@]}"; do
    [ "$arg" = -S ] || cat "$arg"/layout*/*.xml 2>/dev/null || true
  done | perl -ne 'print "$1\n" while /"\@\+id\/([A-Za-z0-9_.]+)"/g' | sort -u | sed 's/.*/  <item type="id" name="&" \/>/'
  echo '</resources>'; } > "$IDS_RES/values/ids.xml"
RES_ARGS+=(-S "$IDS_RES")
AAPT_CMD=(aapt package -f -m
  --auto-add-overlay
  --no-version-vectors
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK"
  -M "$MERGED"
  -I "$FRAMEWORK"
  -S "$APP_RES" "${RES_ARGS[@]}"
  "${ASSET_ARGS[@]}"
  -J "$GEN"
  "${EXTRA[@]}"
  -F "$AAPT_OUT/resources.ap_")
printf '%q ' "${AAPT_CMD[@]}" > "$AAPT_OUT/aapt-command.txt"; echo >> "$AAPT_OUT/aapt-command.txt"
"${AAPT_CMD[@]}" > "$AAPT_OUT/aapt.log" 2>&1 || { cat "$AAPT_OUT/aapt.log" >&2; exit 1; }

# Robolectric's DefaultManifestFactory reads this file from the test class path.
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MERGED
android_resource_apk=$AAPT_OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
