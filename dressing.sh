#!/usr/bin/env bash
# Starts the program: builds the bundle Dressing (mvn package), lays out the Equinox runtime in
# target/runtime and runs it on the current display.
#   ./dressing.sh [-data <workspace>] [other Eclipse options]     (default workspace: ~/dressing-workspace)
set -euo pipefail
cd "$(dirname "$0")"
RT=$PWD/target/runtime
mvn -B -q package -DskipTests
if [ ! -d "$RT/plugins" ] || [ pom.xml -nt "$RT/plugins" ]; then
	rm -rf "$RT"
	# the platform bundles and the other runtime jars, and bnd to make bundles of plain jars
	mvn -B -q -Pruntime dependency:copy-dependencies@runtime dependency:copy@bnd
	mkdir -p "$RT/wrapped"
	for jar in "$RT"/jars/*.jar; do
		name=$(basename "$jar" .jar); artifact=${name%-*}; version=${name##*-}
		bsn=$(unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p' || true)
		# commons-jxpath's manifest asks for servlet, beanutils and jdom, which nothing here uses
		[ -n "$bsn" ] && [ "$artifact" != commons-jxpath ] && continue
		case $artifact in
			batik-*) bsn=org.apache.batik.${artifact#batik-}; bsn=${bsn//-/.} ;;
			xml-apis-ext) bsn=org.w3c.css.sac ;;
			*) bsn=${bsn:-$artifact} ;;
		esac
		printf 'Import-Package: *;resolution:=optional\nExport-Package: *;version=%s\n' "$version" > "$RT/wrap.bnd"
		java -jar "$RT"/biz.aQute.bnd-*.jar wrap -b "$bsn" -v "$version" -p "$RT/wrap.bnd" -o "$RT/wrapped/$name.jar" "$jar"
		mv "$RT/wrapped/$name.jar" "$jar"
	done
	mv "$RT/jars" "$RT/plugins"
	# the launcher looks for the framework as plugins/org.eclipse.osgi_<version>.jar
	for jar in "$RT"/plugins/org.eclipse.osgi-*.jar; do mv "$jar" "${jar/org.eclipse.osgi-/org.eclipse.osgi_}"; done
fi
cp target/Dressing-*.jar "$RT/plugins/Dressing.jar"
mkdir -p "$RT/configuration"
{
	printf 'osgi.bundles='
	for jar in "$RT"/plugins/*.jar; do
		case $(basename "$jar") in
			org.eclipse.osgi_*|org.eclipse.equinox.launcher-*) continue ;;
			org.apache.felix.scr-*) start=@1:start ;;
			org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
			org.eclipse.core.runtime-*) start=@start ;;
			*) start= ;;
		esac
		printf 'reference:file:%s%s,' "$jar" "$start"
	done
	printf '\nosgi.bundles.defaultStartLevel=4\neclipse.product=Dressing.product\n'
} > "$RT/configuration/config.ini"
# -clean: the bundle jar is built anew at each start, so the framework keeps no cached copy of it
case " $* " in *" -data "*) data=() ;; *) data=(-data "$HOME/dressing-workspace") ;; esac
exec java -Declipse.e4.inject.javax.warning=false -jar "$RT"/plugins/org.eclipse.equinox.launcher-*.jar -install "$RT" \
	-configuration "$RT/configuration" -clean "${data[@]}" -consoleLog "$@"
