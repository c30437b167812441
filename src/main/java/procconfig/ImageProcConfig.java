package procconfig;

import config.GpuImageProcConfig;
import output.ProcBufferOutput;
import proccallback.ImageProcCallback;

/**
 * A processor config whose results come back as image data to the given callback.
 */
public final class ImageProcConfig extends GpuImageProcConfig {
    public ImageProcConfig(long graphId, String graphName, ImageProcCallback callback, boolean streamMode, boolean createTextureOutput) {
        super(graphId, graphName, new ProcBufferOutput(callback), streamMode, createTextureOutput);
    }
}
