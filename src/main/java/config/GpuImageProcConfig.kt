package config

import output.ProcOutput

/**
 * What a GpuImageProc is built from: the native graph, where its results go, whether it runs as a
 * stream, and whether it also renders into a texture output on its own GL context.
 */
open class GpuImageProcConfig(
    val graphId: Long,
    val graphName: String?,
    val output: ProcOutput,
    val streamMode: Boolean,
    val createTextureOutput: Boolean
)
