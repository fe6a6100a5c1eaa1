package com.evtara.media.um.repository.impl
