package com.eldarel.activities

/**
 * -- Description: Enum for the position of a button on the onboarding screens.
 */
enum class OnBoardingButtonPosition { LEFT, RIGHT }
