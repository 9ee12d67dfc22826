#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin):
#  1. unpacks the AAR libraries that maven-dependency-plugin copied to target/aar-files: their
#     classes go to target/classes (so they are on every class path), their res to target/aar/<name>/res;
#  2. patches the aapt2-only syntax of the library resources for Debian's aapt (v1);
#  3. links src/main/res with the library resources into target/resources.ap_ and makes R;
#  4. writes an R for it.fendano.tsc.common and for each library package, whose inner classes
#     extend the app's (one module: every id is one constant);
#  5. copies the sources selected in the pom (args: includes, excludes) to target/selected-src;
#  6. writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
includes=${1:-}
excludes=${2:-}
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools"

# 1. AARs
for f in "$t"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar)
  d="$t/aar/$name"
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qqo "$j" -d "$t/classes" -x module-info.class "META-INF/MANIFEST.MF" "META-INF/*.SF" "META-INF/*.RSA" "META-INF/versions/*" 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ -d "$d/res" ]; then
      rm -rf "$d"/res/*-v31* 2>/dev/null || true
      # 2. aapt2-only syntax
      find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"\s*></id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
      find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
    fi
    touch "$d/.done"
  fi
done

# 3. aapt
src="$t/selected-src"
rm -rf "$src"; mkdir -p "$src"
resargs=(-S "$base/src/main/res")
for d in "$t"/aar/*/; do
  # the old support library: classes only (its resources clash with androidx's)
  case "$(basename "$d")" in support-compat-25*|appcompat-v7-25*|recyclerview-v7-25*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && resargs+=(-S "$d/res")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f --auto-add-overlay --no-version-vectors -m \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${resargs[@]}" "${assets[@]}" -J "$src" -F "$t/resources.ap_"
app_r="$src/it/fendano/tsc/R.java"
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$app_r"

# 4. R classes of the other packages that read their own R
types=$(grep -oE 'public static class [a-z_]+' "$app_r" | awk '{print $4}')
write_r() {
  local pkg=$1 dir="$src/${1//.//}"
  [ "$pkg" = it.fendano.tsc ] && return
  [ -f "$dir/R.java" ] && return
  mkdir -p "$dir"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for ty in $types; do echo "  public static final class $ty extends it.fendano.tsc.R.$ty {}"; done
    echo "}"
  } > "$dir/R.java"
}
write_r it.fendano.tsc.common
for m in "$t"/aar/*/AndroidManifest.xml; do
  [ -s "$(dirname "$m")/R.txt" ] || continue
  write_r "$(grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2)"
done

# 5. the selected sources
inc=$(echo "$includes" | tr ',\n' '  ' | xargs -n1 2>/dev/null | sed '/^$/d' || true)
exc=$(echo "$excludes" | tr ',\n' '  ' | xargs -n1 2>/dev/null | sed '/^$/d' || true)
python3 - "$base/src/main/java" "$src" <<EOF
import fnmatch, os, re, shutil, sys
root, out = sys.argv[1], sys.argv[2]
def rx(p):
    r = ''
    i = 0
    while i < len(p):
        if p.startswith('**/', i): r += '(?:.*/)?'; i += 3
        elif p.startswith('**', i): r += '.*'; i += 2
        elif p[i] == '*': r += '[^/]*'; i += 1
        else: r += re.escape(p[i]); i += 1
    return re.compile(r + '$')
inc = [rx(p) for p in """$inc""".split()]
exc = [rx(p) for p in """$exc""".split()]
for d, _, files in os.walk(root):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), root)
        if any(p.match(rel) for p in inc) and not any(p.match(rel) for p in exc):
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(root, rel), os.path.join(out, rel))
EOF
[ -d "$base/stubs/java" ] && cp -r "$base/stubs/java/." "$src/"

# 6. Robolectric's view of the resources
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=it.fendano.tsc
EOF
