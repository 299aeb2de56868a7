package de.weldetia.zennolin.customs.viewpager
