package com.eldarel.ui
