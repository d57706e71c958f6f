#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: links the app's and the AARs' resources with
# Debian's aapt2 against the framework (API 29) into R and a resource table, puts the AARs' classes on
# the class path, and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $target/aars $target/aapt $target/generated-sources/r $target/classes $target/test-classes/com/android/tools
libs=() packages=()
for file in $(tr ':' ' ' < $target/aars.txt); do
	name=$(basename "$(dirname "$(dirname "$file")")")
	aar=$target/aars/$name
	case $name in monitor|espresso-idling-resource) out=$target/test-classes ;; *) out=$target/classes ;; esac
	if [ ! -e "$aar/.unpacked" ]; then
		unzip -qo "$file" -d "$aar"
		for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
			[ -e "$jar" ] && unzip -qo "$jar" -d "$out"
		done
		touch "$aar/.unpacked"
	fi
	[ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
	zip=$target/aapt/$name.zip
	[ -e "$zip" ] || aapt2 compile --dir "$aar/res" -o "$zip"
	libs+=(-R "$zip")
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
rm -f $target/aapt/app.zip
aapt2 compile --dir src/main/res -o $target/aapt/app.zip
rm -rf $target/generated-sources/r/*
aapt2 link -I $framework --auto-add-overlay "${libs[@]}" -R $target/aapt/app.zip \
	--manifest src/main/AndroidManifest.xml -o $target/resources.ap_ --java $target/generated-sources/r \
	--extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.norrora.counter
PROPS
