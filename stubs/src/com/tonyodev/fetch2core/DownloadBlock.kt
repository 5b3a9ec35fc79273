// Stand-in for fetch2core (com.tonyodev.fetch2core, not served): one byte range of a download. The
// replacement downloads each file as a single range and reports no blocks.
package com.tonyodev.fetch2core

interface DownloadBlock
