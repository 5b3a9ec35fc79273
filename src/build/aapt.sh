#!/usr/bin/env bash
# Android resource step of the Maven build (phase generate-sources), run from ${project.basedir}.
#   $1  build directory (target)
#   $2  AARs of compile/runtime scope   (path list from dependency:build-classpath)
#   $3  AARs of test scope only          (idem)
#   $4  the android-all jar (API 35) the code compiles against
# - unpacks every AAR; its classes.jar (+ libs/*.jar) goes to target/classes (test AARs: target/test-classes),
#   since Maven itself puts no AAR on a class path
# - aapt compiles the app's res + all AARs' res in one go: R.java for the app package and for every AAR
#   package (--extra-packages), and the binary resources apk that Robolectric loads
# - writes com/android/tools/test_config.properties (Robolectric's build-system API) into target/test-classes
set -euo pipefail
target=$1
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$PWD/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)

rm -rf "$target/aar" "$target/res" "$gen"
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# aapt2 accepts a few forms that aapt (v1) rejects; rewrite them into their aapt equivalents, same meaning:
#  <id name="x"/>                 -> <item type="id" name="x"/>   (aapt2 shorthand)
#  format="" on an android: attr reference inside declare-styleable -> dropped (aapt2 ignores it, aapt rejects it)
#  "@id/x" in layouts, menus, xml -> "@+id/x"   (aapt2 resolves ids defined later in the file or elsewhere)
aapt2_to_aapt() {
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id( [^>]*)>#<item type="id"\1>#g; s#</id>#</item>#g' \
    -e 's#(<attr [^>]*)format="[^"]*" ([^>]*name="android:)#\1\2#g' \
    -e 's#(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# the app's res is compiled from a copy, so the same rewrites apply to it
mkdir -p "$target/res"
cp -r src/main/res "$target/res/app"
aapt2_to_aapt "$target/res/app"
res_args=(-S "$target/res/app")
lib_pkgs=()
n=0
unpack() {  # $1 = ':'-separated AAR paths, $2 = where their classes go, $3 = take resources (yes/no)
  local aar dir jar
  IFS=: read -ra aars <<< "$1"
  for aar in "${aars[@]}"; do
    [[ $aar == *.aar ]] || continue
    n=$((n + 1)); dir=$target/aar/$n-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -qo "$jar" -d "$2"
    done
    [[ $3 == yes ]] || continue
    if [[ -d $dir/res ]]; then
      aapt2_to_aapt "$dir/res"
      res_args+=(-S "$dir/res")
    fi
    if [[ -d $dir/res || -s $dir/R.txt ]]; then
      lib_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  done
}
unpack "${2:-}" "$target/classes" yes
unpack "${3:-}" "$target/test-classes" no

extra=$(printf '%s\n' "${lib_pkgs[@]}" | grep -vx "$app_pkg" | sort -u | paste -sd: -)
assets=()
[[ -d src/main/assets ]] && assets=(-A "$PWD/src/main/assets")

# Framework resources newer than API 29 (android:lStar in core's and appcompat's declare-styleables,
# @android:color/system_* in material's values-v31) are unknown to aapt, which only has framework-res 29.
# A second include package "android" declares just the missing names, with the public ids that android.R of
# android-all (API 35) gives them, so aapt writes the very ids an API 35 build writes; Robolectric's API 35
# framework supplies the real values at run time. aapt cannot see the *format* of such an attr through the
# merged include (it would silently drop the value), so setting one of them in XML stops the build instead.
includes=(-I "$framework")
dirs=("$target/res/app")
for s in "${res_args[@]}"; do [[ $s == -S ]] || dirs+=("$s"); done
grep -rhoE '(@|\?)android:[a-z]+/[A-Za-z0-9_.]+|\?android:[A-Za-z0-9_]+|(name="| )android:[A-Za-z0-9_]+(=|")' "${dirs[@]}" \
  | sed -E 's/^[@?]//; s/^name="//; s/^ //; s/[="]$//; s#^android:([A-Za-z0-9_.]+)$#android:attr/\1#' | sort -u > "$target/res/android-refs.txt"
aapt dump resources "$framework" | sed -nE 's/^ *spec resource 0x[0-9a-f]+ (android:[a-z]+\/[^:]+):.*/\1/p' | sort -u > "$target/res/android-29.txt"
missing=$(comm -23 "$target/res/android-refs.txt" "$target/res/android-29.txt")
if [[ -n $missing ]]; then
  types=$(sed -E 's#android:([a-z]+)/.*#\1#' <<< "$missing" | sort -u)
  javap -constants -cp "$4" $(printf 'android.R$%s ' $types) \
    | sed -nE 's/^ *public static final int ([A-Za-z0-9_]+) = (-?[0-9]+);/\1 \2/p; s/^public final class android\.R\$([a-z]+).*/TYPE \1/p' \
    | awk '$1=="TYPE"{t=$2; next} {print "android:" t "/" $1, $2}' > "$target/res/android-35.txt"
  supp=$target/res/framework-supplement
  mkdir -p "$supp/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$supp/AndroidManifest.xml"
  {
    echo '<resources>'
    while read -r ref; do
      t=${ref#android:}; t=${t%%/*}; name=${ref#*/}
      id=$(awk -v n="android:$t/${name//./_}" '$1==n {print $2}' "$target/res/android-35.txt")
      [[ -n $id ]] || continue   # e.g. a name in an XML comment; a real use fails in aapt below
      if [[ $t == attr ]] && grep -rqE "( android:$name=|<item name=\"android:$name\")" "${dirs[@]}"; then
        echo "error: android:$name (newer than API 29) is set in XML; aapt cannot encode it" >&2; exit 1
      fi
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$t" "$name" "$id"
      case $t in
        attr) echo "  <attr name=\"$name\"/>" ;;
        color) echo "  <color name=\"$name\">#000</color>" ;;
        *) echo "  <item type=\"$t\" name=\"$name\" format=\"string\"/>" ;;
      esac
    done <<< "$missing"
    echo '</resources>'
  } > "$supp/res/values/values.xml"
  aapt package -f -x -M "$supp/AndroidManifest.xml" -S "$supp/res" -F "$supp/framework-supplement.apk"
  includes=(-I "$supp/framework-supplement.apk" -I "$framework")
  echo "aapt: API 30+ framework names taken from android-all: $(grep -o 'name="[^"]*"' "$supp/res/values/values.xml" | cut -d'"' -f2 | paste -sd' ')"
fi

aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${includes[@]}" "${res_args[@]}" "${assets[@]}" \
  -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_" 2> >(grep -v 'ResTable_typeSpec entry count inconsistent\|is beyond type entryCount' >&2)

{
  echo "android_merged_manifest=$manifest"
  echo "android_resource_apk=$target/resources.ap_"
  echo "android_custom_package=$app_pkg"
  [[ -d src/main/assets ]] && echo "android_merged_assets=$PWD/src/main/assets"
  true
} > "$target/test-classes/com/android/tools/test_config.properties"
