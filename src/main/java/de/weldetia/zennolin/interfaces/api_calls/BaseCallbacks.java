/*
 * Base for callback holders; SimpleListener reports success or error without data.
 */
package de.weldetia.zennolin.interfaces.api_calls;

public class BaseCallbacks {

    public interface SimpleListener {
        public void onSuccess();
        public void onError();
    }


}
