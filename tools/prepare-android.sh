#!/usr/bin/env bash
# Build step before javac (run by Maven at generate-sources, from the project root):
# unpacks the AARs that Maven copied to target/aars into a fresh target/classes, makes R for the app,
# its form library, the AARs and the stand-ins with Debian's aapt, writes the resource table that
# Robolectric reads, and links the sources that are not on the pom's exclude list into
# target/java-src, the source folder of the build: kotlin-maven-plugin takes every .kt file in the
# source folders and has no exclude list, and javac reads excluded files from there. Last it writes
# the kotlinx.android.synthetic view accessors (tools/synthetic.py).
set -euo pipefail
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
rm -rf "$T/aar" "$T/classes" "$T/kotlin-classes" "$T/generated-sources/r" "$T/generated-sources/synthetic" "$T/java-src"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"

res_args=(-S src/main/res)
packages=(com.chen.parsecolumnlibrary)
for d in stubs/res/*/; do
  [ -d "$d" ] || continue
  res_args+=(-S "$d")
  packages+=("$(basename "$d")")
done
for aar in "$T"/aars/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# AARs only the tests use (androidx.test monitor, which Robolectric brings)
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$T/aar/test.jar" && unzip -qo "$T/aar/test.jar" -d "$T/test-classes"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$T/resources.ap_"

# The sources, less the files on the exclude list
cp -rs "$PWD/src/main/java" "$T/java-src"
sed -n 's|.*<exclude>\(.*\)</exclude>.*|\1|p' pom.xml | while read -r f; do rm -f "$T/java-src/$f"; done

# The kotlinx.android.synthetic view accessors, from the layouts that the Kotlin files import
python3 tools/synthetic.py "$T/generated-sources/synthetic"
