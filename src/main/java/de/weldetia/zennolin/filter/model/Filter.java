/*
 * Wraps one model and takes its identity from it. equals compares the wrapped models and hashCode
 * returns the model's hash, so Filters with equal models collapse in sets and maps.
 */
package de.weldetia.zennolin.filter.model;

import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

/**
 * Model class that identifies by this model; implement equals and hashCode method
 */
public class Filter<Model extends ChangeableBaseModel> {

    private Model model;

    public Model getModel() {
        return model;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Filter)) {
            return false;
        }

        return model.equals(((Filter) obj).getModel());
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}
