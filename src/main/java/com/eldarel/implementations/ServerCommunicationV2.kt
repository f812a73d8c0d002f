package com.eldarel.implementations
