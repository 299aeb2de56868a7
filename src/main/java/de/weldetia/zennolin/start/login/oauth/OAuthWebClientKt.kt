package de.weldetia.zennolin.start.login.oauth
