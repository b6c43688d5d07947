/* Preload for Debian's JMagick (libjmagick6-jni): its libJMagick.so allocates ImageInfo 8 bytes
   short of the installed MagickCore's struct; padding its allocations stops the heap overrun. */
#include <stddef.h>
extern void *AcquireMagickMemory(size_t);
void *AcquireMemory(size_t n) { return AcquireMagickMemory(n + 256); }
