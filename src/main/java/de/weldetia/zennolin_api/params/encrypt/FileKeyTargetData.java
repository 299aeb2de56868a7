/*
 * Extends FileData's file parameters with a target: the Type's text goes under "target" and its id
 * under "target_id", both appended after what FileData puts.
 */
package de.weldetia.zennolin_api.params.encrypt;

import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.cloud.FileData;

public class FileKeyTargetData extends FileData {

    private final Type targetType;
    private final long targetId;

    /**
     * id goes to FileData, while type and targetId name the target.
     */
    public FileKeyTargetData(final long id, final Type type, final long targetId) {
        super(id);
        this.targetType = type;
        this.targetId = targetId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("target", targetType.getText())
                .putLong("target_id", targetId);
    }
}
