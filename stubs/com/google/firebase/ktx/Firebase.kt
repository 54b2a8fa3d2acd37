// Stand-in for Firebase's Kotlin entry point (no registry here serves Firebase): the object its extensions hang on.
package com.google.firebase.ktx

object Firebase
