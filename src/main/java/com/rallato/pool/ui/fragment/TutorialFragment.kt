/*
 * Shows one tutorial page: an image fetched through DataManager, a title, a description, and
 * arrows that ask TutorialsActivity to move forward or back. Callers store the content with
 * setData before the view is built, and onCreateView then applies it through updateView. Calling
 * setData after the view exists does not refresh the screen. The page position decides which arrow
 * is hidden.
 */
package com.rallato.pool.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.rallato.pool.R
import com.rallato.pool.model.DataManager
import com.rallato.pool.ui.activity.TutorialsActivity

class TutorialFragment : BaseFragment() {
    private var tutorialImage: ImageView? = null
    private var description: TextView? = null
    private var titleDescription: TextView? = null
    private var rightArrow: ImageView? = null
    private var leftArrow: ImageView? = null

    private var imageResource: String? = null
    private var textExplanation: String? = null
    private var titleExplanation: String? = null
    private var position: Position? = null

    /**
     * Marks where the page sits in the sequence: first hides the left arrow, last hides the right,
     * and other keeps both.
     */
    enum class Position {
        first, other, last
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.tutorial_fragment, container, false)

        tutorialImage = view.findViewById(R.id.ivTutorial)
        description = view.findViewById(R.id.tvDescription)
        titleDescription = view.findViewById(R.id.tvTitleDescription)

        rightArrow = view.findViewById(R.id.ivRightArrow)
        leftArrow = view.findViewById(R.id.ivLeftArrow)
        // The right arrow calls setPage(true) and the left calls setPage(false); the host must be
        // a TutorialsActivity for the cast to succeed.
        rightArrow?.setOnClickListener {
            (activity as TutorialsActivity).setPage(true)
        }
        leftArrow?.setOnClickListener {
            (activity as TutorialsActivity).setPage(false)
        }
        updateView()
        return view
    }

    fun setData(imageResource: String?, textExplanation: String?, titleExplanation: String?, position: Position?) {
        this.imageResource = imageResource
        this.textExplanation = textExplanation
        this.titleExplanation = titleExplanation
        this.position = position
    }

    private fun updateView() {
        // Returns without touching the views when the fragment is not attached to an activity.
        if (!isAdded) {
            return
        }
        DataManager.downloadImage(imageResource, tutorialImage, true)
        description!!.text = textExplanation
        titleDescription!!.text = titleExplanation

        // A null position, or other, leaves both arrows visible.
        if (position == Position.last) {
            rightArrow!!.visibility = View.INVISIBLE
        } else if (position == Position.first) {
            leftArrow!!.visibility = View.INVISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): TutorialFragment {
            return TutorialFragment()
        }
    }
}
