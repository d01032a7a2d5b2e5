package com.lordator.bp_road.kotlin.base.follow;
