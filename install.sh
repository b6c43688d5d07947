#!/bin/sh
# Installs what the build, the tests and the program need (run as root), builds the preload that
# lets Debian's JMagick run, and lets ImageMagick read PDF pages as opaque images.
set -e
cd "$(dirname "$0")"
export DEBIAN_FRONTEND=noninteractive
apt-get update
apt-get install -y maven openjdk-17-jdk-headless xvfb xauth libgl1-mesa-dri \
    libjmagick6-java libjmagick6-jni ghostscript gcc libmagickcore-6.q16-6
gcc -shared -fPIC -o /usr/local/lib/libjmagickpad.so stubs/jmagickpad.c -l:libMagickCore-6.Q16.so.6
sed -i 's|<policy domain="coder" rights="none" pattern="PDF" />|<policy domain="coder" rights="read\|write" pattern="PDF" />|' \
    /etc/ImageMagick-6/policy.xml
# ImageMagick 6.9 renders PDF pages with a transparent background; pages are rendered opaque, on
# white, as the program expects (it uploads page images without alpha)
sed -i '/decode="ps:alpha"/s/-sDEVICE=pngalpha/-sDEVICE=png16m/' /etc/ImageMagick-6/delegates.xml
