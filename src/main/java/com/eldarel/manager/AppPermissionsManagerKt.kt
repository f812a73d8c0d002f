package com.eldarel.manager
