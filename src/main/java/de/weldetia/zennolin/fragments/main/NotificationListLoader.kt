package de.weldetia.zennolin.fragments.main
