#!/usr/bin/env bash
# Build step called by Maven (antrun) before compiling: unpacks the AAR libraries that
# copy-dependencies put in target/aars/{main,test}, gathers their classes, and runs Debian's aapt
# to make R for the app and the libraries and the resource apk that Robolectric reads.
set -euo pipefail
T="$1"; BASE="$2"; PKG=com.alrerex.giftwishes
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/aar-classes" "$T/r-new"
mkdir -p "$T/aar" "$T/aar-classes" "$T/r-new" "$T/generated-sources/r" "$T/classes" "$T/test-config/com/android/tools"
RES=(); PKGS=()
for scope in main test; do
  for f in "$T"/aars/$scope/*.aar; do
    [ -e "$f" ] || continue
    [ $scope = test ] && [ -e "$T/aars/main/$(basename "$f")" ] && continue
    d="$T/aar/$(basename "$f" .aar)"; unzip -qo "$f" -d "$d"
    jars=("$d/classes.jar"); [ -d "$d/libs" ] && jars+=("$d"/libs/*.jar)
    for j in "${jars[@]}"; do
      [ -e "$j" ] || continue
      unzip -qqo "$j" -d "$T/classes" >/dev/null
      [ $scope = main ] && unzip -qqo "$j" -d "$T/aar-classes" >/dev/null
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt v1 rejects a format on attributes of the android namespace.
      # aapt v1 knows no <id> tag either.
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's/<id name=/<item type="id" name=/g' {} +
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && PKGS+=("$p")
      # The old support library's resources repeat AndroidX's: its R gets theirs.
      case "$(basename "$d")" in com.android.support.*) ;; *) RES+=(-S "$d/res") ;; esac
    fi
  done
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
for a in "$T"/aar/*/assets; do [ -d "$a" ] && ASSETS+=(-A "$a"); done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$BASE/src/main/res" "${RES[@]}" "${ASSETS[@]}" -J "$T/r-new" \
  --extra-packages "$EXTRA" -F "$T/resources.ap_"
# R changes only when resources do: unchanged files keep their time, so compiles stay incremental.
(cd "$T/r-new" && find . -name R.java) | while read -r f; do
  cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f" || { mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"; }
done
cat > "$T/test-config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
P
