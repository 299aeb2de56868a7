/*
 * Abstract Application subclass that adds no behaviour of its own.
 */
package de.weldetia.zennolin.flavor_classes;

import android.app.Application;

public abstract class FlavorApp extends Application {

}
