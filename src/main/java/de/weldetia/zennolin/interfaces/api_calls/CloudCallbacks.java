/*
 * Declares empty listener interfaces for cloud file and share calls; success and error hooks come
 * from SimpleListener in BaseCallbacks.
 */
package de.weldetia.zennolin.interfaces.api_calls;

public class CloudCallbacks extends BaseCallbacks {

    public interface FileDeleteListener {}

    public interface FileMoveListener {}

    public interface FileRenameListener {}

    public interface CreateShareListener {}

    public interface DeleteShareListener {}

    public interface GetShareListener {}

    public interface ReactivateShareListener {}

    public interface RevokeShareListener {}

}
