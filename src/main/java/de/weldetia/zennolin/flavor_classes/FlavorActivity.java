/*
 * AppCompatActivity subclass that adds no behaviour of its own.
 */
package de.weldetia.zennolin.flavor_classes;

import androidx.appcompat.app.AppCompatActivity;

public class FlavorActivity extends AppCompatActivity {

}
