/*
 * Declares three filename-based operations a device context supplies for file access.
 */
package df.util.type;

import java.io.File;

/** 
 * 设备上下文
 */
public interface IDevicesContext {

    File openFile(String filename);

    String getAssetsString(String filename);

    byte[] readLocalFile(String filename);

}
