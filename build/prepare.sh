#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs that Maven copied to target/aars, compiles the
# resources with Debian's aapt into R classes and target/resources.ap_, and builds the engine
# stand-in (stubs/engine/gamecore.c) into target/native for the tests' java.library.path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aars/x
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" && mkdir -p "$X" $T/classes $T/test-classes $T/native $T/generated-sources/r

# Unzips an AAR's jars into a class folder that is already on Maven's class paths.
unpack() {
	local aar=$1 out=$2 dir=$X/$(basename "$1" .aar)
	mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d "$out"
	done
	return 0
}

res_args=() packages=()
for aar in $T/aars/main/*.aar; do
	unpack "$aar" $T/classes
	dir=$X/$(basename "$aar" .aar)
	# aapt1 knows neither <id name="x"/> in values nor the framework attribute android:lStar.
	if [ -d "$dir/res" ]; then
		find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
			-e 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' \
			-e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
		res_args+=(-S "$dir/res")
	fi
	if [ -s "$dir/R.txt" ]; then
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
for aar in $T/aars/all/*.aar; do
	[ -f "$T/aars/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

extra=$(IFS=:; echo "com.quanevo.abtests${packages[*]:+:${packages[*]}}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
	-I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" stubs/engine/gamecore.c -o $T/native/libgamecore.so
