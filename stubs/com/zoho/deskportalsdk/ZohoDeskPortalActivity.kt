// Stand-in for the Zoho Desk portal SDK's help desk screen.
package com.zoho.deskportalsdk

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class ZohoDeskPortalActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Help desk" })
    }
}
