/*
 * Exercises the com.cybetro library parts on a bare Activity whose content is one LinearLayout,
 * wiring each part by hand and driving it through real view events. Fields are added to that
 * layout so they are attached to a window and can take focus. The type helper inserts one
 * character at a time at the cursor, so every watcher sees each keystroke and any cursor move it
 * makes decides where the next character lands. The tests cover the credit card form and its
 * watchers, a URL span, the cost field, a dropdown click, a binding activity, YRealm transactions
 * and the order dialog's listeners. The host is built before each test and torn down after it.
 */
package com.zensator.teamprinter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.cybetro.creditcard.CardType
import com.cybetro.creditcard.CardTypeSelectedListener
import com.cybetro.creditcard.CreditCardForm
import com.cybetro.creditcard.CreditCardTextWatcher
import com.cybetro.creditcard.CvvChangedListener
import com.cybetro.creditcard.ExpiryChangedListener
import com.cybetro.creditcard.NumberChangedListener
import com.cybetro.realm.DataModelUpdateAction
import com.cybetro.realm.RealmUpdateAction
import com.cybetro.realm.YRealm
import com.cybetro.utils.BindActivity
import com.cybetro.utils.databinding.ItemEmptyBinding
import com.cybetro.utils.utils.YSpan
import com.cybetro.utils.utils.YSpanUrlSpan
import com.cybetro.utils.creditcard.ExpiresTextWatcher
import com.cybetro.utils.utils.views.CostFocusListener
import com.cybetro.utils.utils.views.CostInputFilter
import com.cybetro.utils.utils.views.SubtitleDropdownClickListener
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.ui.helpers.DialogCreateOrder
import io.realm.kotlin.deleteFromRealm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The library parts nothing in the app calls yet, each used as a caller would. */
class LibraryPartsTest : AppTest() {
    /**
     * A fresh host is made before each test, so no view or focus state carries over between tests.
     */
    private lateinit var controller: ActivityController<Activity>
    private lateinit var activity: Activity
    private lateinit var box: LinearLayout

    @Before
    fun host() {
        // setup() takes the activity through create, start and resume, so focus requests work at
        // once.
        controller = Robolectric.buildActivity(Activity::class.java).setup()
        activity = controller.get()
        box = LinearLayout(activity).also { activity.setContentView(it) }
    }

    @After
    fun closeHost() {
        controller.pause().stop().destroy()
    }

    /**
     * Returns the same view, so a field can be created, attached and assigned in one expression.
     */
    private fun <V : TextView> V.added() = also { box.addView(it) }

    /** A caller's own watcher, handing each change on to a form listener. */
    private fun EditText.afterChanged(f: (String?) -> Unit) = addTextChangedListener(object : TextWatcher {
        // A null editable reaches the listener as null rather than as empty text.
        override fun afterTextChanged(s: Editable?) = f(s?.toString())
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })

    /** Types [s] at the cursor, a character at a time, as a keyboard would. */
    private fun EditText.type(s: String) = s.forEach { text.insert(selectionEnd, it.toString()) }

    @Test
    fun creditCardFormDetectsFormatsChecksAndMovesFocus() {
        val number = EditText(activity).added()
        val expiry = EditText(activity).added()
        val cvv = EditText(activity).added()
        // The form holds the three fields. nextFocusViews says which field takes focus once the
        // field before it is complete: number to expiry, then expiry to cvv.
        val form = CreditCardForm(activity)
        form.numberField = number
        form.expiryField = expiry
        form.cvvField = cvv
        form.nextFocusViews = mapOf(number to expiry, expiry to cvv)
        val types = mutableListOf<CardType?>()
        val validity = mutableListOf<Boolean>()
        form.onCardTypeChanged = { types += it }
        form.onValidityChanged = { validity += it }
        // The formatting watcher is added before the listener that reports the number to the form,
        // and text watchers run in the order they were added.
        number.addTextChangedListener(CreditCardTextWatcher().apply {
            this.form = form; editText = number
            onCardTypeChanged = CardTypeSelectedListener().also { it.form = form }
        })
        number.afterChanged(NumberChangedListener().also { it.form = form })
        expiry.addTextChangedListener(ExpiresTextWatcher().apply { editText = expiry })
        expiry.afterChanged(ExpiryChangedListener().also { it.form = form; it.field = expiry })
        cvv.afterChanged(CvvChangedListener().also { it.form = form; it.field = cvv })

        // An unknown leading 9999 gives no card type.
        assertNull(form.findCardType("9999 1234"))
        assertEquals("American Express", form.findCardType("378282246310005")?.name)
        number.requestFocus()
        // Five digits become "4111 1". The space the watcher inserts moves the cursor to 6, and
        // the next typed digit goes there.
        number.type("41111")
        assertEquals("4111 1", number.text.toString())
        assertEquals(6, number.selectionEnd)
        assertEquals("Visa", types.last()?.name)
        assertTrue(number.hasFocus())
        // Sixteen digits fill the 4-4-4-4 grouping. The length is valid and focus moves on, but
        // the whole form is still invalid because expiry and cvv are empty.
        number.type("11111111111")
        assertEquals("4111 1111 1111 1111", number.text.toString())
        assertTrue(form.numberLengthValid)
        assertTrue(expiry.hasFocus())
        assertFalse(validity.last())

        // Typing 1 then 3 leaves the field empty, so a month of 13 is never kept.
        expiry.type("13")
        assertEquals("", expiry.text.toString())
        // The month 01 gets its slash, but the digits 2 and 0 are not kept, and expiry stays
        // invalid.
        expiry.type("0120")
        assertEquals("01/", expiry.text.toString())
        assertFalse(form.expiryValid)
        // valid to the end of the expiry month
        expiry.setText("")
        expiry.type(SimpleDateFormat("MMyy", Locale.getDefault()).format(Date()))
        assertTrue(form.expiryValid)
        expiry.setText("")
        // 1239 is shown as 12/39 and is valid, and completing expiry moves focus to the cvv.
        expiry.type("1239")
        assertEquals("12/39", expiry.text.toString())
        assertTrue(form.expiryValid)
        assertTrue(cvv.hasFocus())

        // A Visa cvv keeps three digits: the 3 and 4 of "01234" are dropped, and the form becomes
        // valid.
        cvv.type("01234")
        assertEquals("012", cvv.text.toString())
        assertTrue(validity.last())

        // An American Express number asks for a four-digit CVV.
        number.setText("378282246310005")
        // An American Express number is grouped 4-6-5, and its card type makes the three-digit cvv
        // too short.
        assertEquals("3782 822463 10005", number.text.toString())
        assertFalse(form.cvvValid)
        // With the cursor after "012", the 4 is kept and the 5 is dropped at four digits, so the
        // cvv reads "0124".
        cvv.type("45")
        assertEquals("0124", cvv.text.toString())
        assertTrue(form.isValid)
    }

    @Test
    fun urlSpanReportsTheUrlItCovers() {
        // applySpans is called after the URL is appended and before the trailing text, so only the
        // URL part carries the span.
        val span = YSpan(activity).appendText("Terms: ").appendText("https://example.org/terms")
        var opened: String? = null
        span.applySpans(object : YSpanUrlSpan() {}.also { it.span = span; it.listener = { url -> opened = url } })
        span.appendText(" before you pay.")
        val view = TextView(activity).added().apply { text = span.text }

        val spanned = view.text as Spanned
        val url = spanned.getSpans(0, spanned.length, YSpanUrlSpan::class.java).single()
        // 7 is the length of "Terms: ", so the span starts exactly at the URL.
        assertEquals(7, spanned.getSpanStart(url))
        // A click hands the listener the text the span covers.
        url.onClick(view)
        assertEquals("https://example.org/terms", opened)
    }

    @Test
    fun costFieldKeepsItsDecimalsAndSelectsAllOnFirstFocus() {
        val field = AppCompatEditText(activity).added()
        val other = EditText(activity).added()
        // The filter is also the field's text watcher, and the focus listener reaches it through
        // filter.
        val filter = CostInputFilter().apply { maxDecimals = 2; separator = "."; editText = field }
        field.addTextChangedListener(filter)
        field.onFocusChangeListener = CostFocusListener().apply { this.filter = filter }

        // Focusing the other field first makes the cost field's later focus its first one.
        other.requestFocus()
        // maxDecimals 2 drops the third decimal, "12.345" becoming "12.34", with the cursor at the
        // end, 5.
        field.type("12.345")
        assertEquals("12.34", field.text.toString())
        assertEquals(5, field.selectionEnd)
        field.setSelection(2)
        // Deleting the "2" of "12.34" gives "1.34", and the cursor stays at the deletion point, 1.
        field.text!!.delete(1, 2)
        assertEquals("1.34" to 1, field.text.toString() to field.selectionEnd)
        // Inserting "56" after the "1" gives "156.34", with the cursor after the inserted text at
        // 3.
        field.text!!.insert(1, "56")
        assertEquals("156.34" to 3, field.text.toString() to field.selectionEnd)

        field.requestFocus()
        // The first focus selects the whole text, 0 to 6.
        assertEquals(0 to 6, field.selectionStart to field.selectionEnd)
        other.requestFocus()
        // A later focus leaves the text unselected.
        field.requestFocus()
        assertFalse(field.hasSelection())
    }

    @Test
    fun dropdownClickHandsOnTheClickedText() {
        val subtitle = TextView(activity).added()
        var clicked: TextView? = null
        subtitle.setOnClickListener(SubtitleDropdownClickListener().apply { listener = { clicked = it } })
        subtitle.performClick()
        // The listener gets the clicked view itself, not a copy of its text.
        assertSame(subtitle, clicked)
    }

    /**
     * A minimal binding activity using the library's empty-item layout. It sets that layout's text
     * variable once the binding is ready.
     */
    class NoticeActivity : BindActivity<ItemEmptyBinding>() {
        override val layoutId = com.cybetro.utils.R.layout.item_empty

        override fun onBindingReady() {
            binding.setVariable(com.cybetro.utils.BR.text, "Nothing here yet")
        }
    }

    @Test
    fun bindActivityBindsItsLayout() {
        val screen = Robolectric.buildActivity(NoticeActivity::class.java).setup()
        val binding = screen.get().binding
        // The binding's root must be the view placed in the content frame.
        assertSame(binding.root, screen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals("Nothing here yet", (binding.root as LinearLayout).getChildAt(0).let { (it as TextView).text.toString() })
        screen.pause().stop().destroy()
    }

    @Test
    fun updateActionsCreateTheRowOfTheirKey() {
        // Anonymous subclasses stand in for a caller's own actions; each one names only a class or
        // model and a primary key.
        YRealm.transact(object : RealmUpdateAction() {}.apply { clazz = Office::class.java; primaryKey = "office-action" })
        YRealm.transact(object : DataModelUpdateAction() {}.apply { model = PrintJob(); primaryKey = "job-action" })

        val realm = YRealm.getInstance()
        val office = realm.where(Office::class.java).equalTo("officeId", "office-action").findFirst()
        val job = realm.where(PrintJob::class.java).equalTo("uid", "job-action").findFirst()
        assertNotNull(office)
        assertNotNull(job)
        // Both rows are deleted in one more transaction, so the store holds no extra rows after
        // the test.
        YRealm.transact { office!!.deleteFromRealm(); job!!.deleteFromRealm() }
    }

    @Test
    fun transactionsRunOnTheMainThreadAndCloseWhenTheirBlockFails() {
        var ranOn: Thread? = null
        // The block is handed over from a background thread, and join only waits for that
        // hand-over. The waitUntil below covers the block running later on the main looper.
        Thread { YRealm.transactOnMainThread { ranOn = Thread.currentThread() } }.apply { start(); join() }
        waitUntil { ranOn != null }
        assertSame(Looper.getMainLooper().thread, ranOn)

        // The exception leaves transact unchanged, and the check after it shows the realm is no
        // longer inside a transaction.
        assertThrows(IllegalStateException::class.java) { YRealm.transact { throw IllegalStateException("failed") } }
        assertFalse(YRealm.getInstance().isInTransaction)
    }

    @Test
    fun createOrderListenersNavigateConfirmAndDismiss() {
        val office = Office().apply { address = "Main Street 1"; latitude = 48.2; longitude = 16.37 }
        val navigate = DialogCreateOrder.OpenMapClickListener().apply {
            this.office = office; holder = DialogCreateOrder.Holder().apply { context = activity }
        }
        // With canNavigate unset, the click starts nothing.
        navigate.onClick(box)
        assertNull(shadowOf(activity).nextStartedActivity)
        navigate.canNavigate = true
        navigate.onClick(box)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The geo URI carries the office's latitude and longitude, and its address URL-encoded
        // with spaces as %20.
        assertEquals("geo:48.2,16.37?q=Main%20Street%201", intent.dataString)

        var confirmed = 0
        // Each call builds and shows a new dialog, so each button is tested on its own instance.
        fun dialog() = AlertDialog.Builder(activity)
            .setPositiveButton("Print", DialogCreateOrder.ConfirmClickListener().apply { onConfirm = { confirmed++ } })
            .setNegativeButton("Cancel", DialogCreateOrder.NoOpClickListener.INSTANCE)
            .show()
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            val shown = dialog()
            shown.getButton(button).performClick()
            // The dismissal after a click runs on the main looper, so it is idled before checking
            // isShowing.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(shown.isShowing)
        }
        // Only the positive button runs onConfirm; the negative one only closes the dialog.
        assertEquals(1, confirmed)
    }
}
