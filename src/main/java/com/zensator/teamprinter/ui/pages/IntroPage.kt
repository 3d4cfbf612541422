/*
 * Binds one text string from the page arguments into the intro layout, and does nothing when the
 * activity is ready.
 */
package com.zensator.teamprinter.ui.pages

import com.zensator.teamprinter.R
import com.zensator.teamprinter.databinding.PageIntroBinding
import com.cybetro.utils.BasePage

class IntroPage : BasePage<PageIntroBinding>() {

    override val layoutId = R.layout.page_intro

    override fun onBindingInflated(dataBinding: PageIntroBinding) {
        // A missing arguments bundle or a missing key falls back to a fixed label.
        dataBinding.text = arguments?.getString(ARG_TEXT) ?: "No text"
    }

    override fun onActivityReady() {}

    companion object {
        private const val ARG_TEXT = "ARG_TEXT"
    }
}
