package de.weldetia.zennolin.cloud.upload
