/*
 * Shows a donation screen where tapping a coin icon puts that coin's address string on the system
 * clipboard and confirms it with a custom-layout toast. onCreate inflates the layout and toolbar,
 * then calls the bind methods, each of which looks up one ImageButton and attaches a click
 * listener. Every listener follows the same steps: build plain-text ClipData from a string
 * resource, store it in the shared clipData field, hand it to the clipboard if that service
 * exists, then inflate and show the toast. The bind methods need setContentView to have run first
 * so that their findViewById lookups find the buttons.
 */
package com.cysanex.prayforforgivenessahundredtimes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class DonateActivity extends AppCompatActivity {

    /**
     * Shared by every listener and overwritten on each tap, so it holds only the most recently
     * copied address; it is read only inside the listener that has just set it.
     */
    private ClipData clipData;

    /**
     * Binds the Bitcoin icon; the other bind methods repeat this pattern, changing only the view
     * id and the address resource.
     */
    private void bindBitcoinCopy() {
        ImageButton Bitcoin_copy_icon = findViewById(R.id.Bitcoin_copy_icon);
        // Fetched once at bind time and captured by the lambda; it can be null, so the check below
        // skips the copy, while the toast is still shown.
        final ClipboardManager myClipBoard = (ClipboardManager) getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        Bitcoin_copy_icon.setOnClickListener(v -> {
            // The address is read from resources at click time, and "CopyBody" is the clip's
            // label, not the copied text.
            clipData = ClipData.newPlainText("CopyBody", getString(R.string.Bitcoin_address));

            // if clipboard service is available
            if (myClipBoard != null) {
                // put the data on the clipboard
                myClipBoard.setPrimaryClip(clipData);
            }

            // Create layout for toast
            LayoutInflater inflater = getLayoutInflater();
            // With a non-null root, inflate attaches the new layout to that root and returns the
            // root, so the text lookup below searches from there; if the container id is not
            // found, the root is null and the fresh layout itself is returned.
            View view = inflater.inflate(R.layout.custom_toast_donation,
                    findViewById(R.id.custom_toast_container));

            // The toast shows only the confirmation string from article_copied, not the address
            // that was copied.
            TextView toast_text = view.findViewById(R.id.text);
            // Set text to toast
            toast_text.setText(getString(R.string.article_copied));

            // Create and display toast
            Toast toast = new Toast(getApplicationContext());
            // Each tap builds a fresh Toast and a freshly inflated view rather than reusing
            // earlier ones.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        });
    }

    /**
     * Same steps as the Bitcoin binding, using the Dash icon and the Dash address resource.
     */
    private void bindDashCopy() {
        ImageButton Dash_copy_icon = findViewById(R.id.Dash_copy_icon);
        final ClipboardManager myClipBoard = (ClipboardManager) getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        Dash_copy_icon.setOnClickListener(v -> {
            clipData = ClipData.newPlainText("CopyBody", getString(R.string.Dash_address));

            // if clipboard service is available
            if (myClipBoard != null) {
                // put the data on the clipboard
                myClipBoard.setPrimaryClip(clipData);
            }

            // Create layout for toast
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_toast_donation,
                    findViewById(R.id.custom_toast_container));

            TextView toast_text = view.findViewById(R.id.text);
            // Set text to toast
            toast_text.setText(getString(R.string.article_copied));

            // Create and display toast
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        });
    }

    /**
     * Same steps as the Bitcoin binding, using the Doge icon and the Doge address resource.
     */
    private void bindDogeCopy() {
        ImageButton Doge_copy_icon = findViewById(R.id.Doge_copy_icon);
        final ClipboardManager myClipBoard = (ClipboardManager) getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        Doge_copy_icon.setOnClickListener(v -> {
            clipData = ClipData.newPlainText("CopyBody", getString(R.string.Doge_address));

            // if clipboard service is available
            if (myClipBoard != null) {
                // put the data on the clipboard
                myClipBoard.setPrimaryClip(clipData);
            }

            // Create layout for toast
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_toast_donation,
                    findViewById(R.id.custom_toast_container));

            TextView toast_text = view.findViewById(R.id.text);
            // Set text to toast
            toast_text.setText(getString(R.string.article_copied));

            // Create and display toast
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        });
    }

    /**
     * Same steps as the Bitcoin binding, using the Ethereum icon and the Ethereum address
     * resource.
     */
    private void bindEthereumCopy() {
        ImageButton Ethereum_copy_icon = findViewById(R.id.Ethereum_copy_icon);
        final ClipboardManager myClipBoard = (ClipboardManager) getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        Ethereum_copy_icon.setOnClickListener(v -> {
            clipData = ClipData.newPlainText("CopyBody", getString(R.string.Ethereum_address));

            // if clipboard service is available
            if (myClipBoard != null) {
                // put the data on the clipboard
                myClipBoard.setPrimaryClip(clipData);
            }

            // Create layout for toast
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_toast_donation,
                    findViewById(R.id.custom_toast_container));

            TextView toast_text = view.findViewById(R.id.text);
            // Set text to toast
            toast_text.setText(getString(R.string.article_copied));

            // Create and display toast
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        });
    }

    /**
     * Same steps as the Bitcoin binding, using the Stellar icon and the Stellar address resource.
     */
    private void bindStellarCopy() {
        ImageButton Stellar_copy_icon = findViewById(R.id.Stellar_copy_icon);
        final ClipboardManager myClipBoard = (ClipboardManager) getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        Stellar_copy_icon.setOnClickListener(v -> {
            clipData = ClipData.newPlainText("CopyBody", getString(R.string.Stellar_address));

            // if clipboard service is available
            if (myClipBoard != null) {
                // put the data on the clipboard
                myClipBoard.setPrimaryClip(clipData);
            }

            // Create layout for toast
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_toast_donation,
                    findViewById(R.id.custom_toast_container));

            TextView toast_text = view.findViewById(R.id.text);
            // Set text to toast
            toast_text.setText(getString(R.string.article_copied));

            // Create and display toast
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        });
    }

    /**
     * Targets the same Ethereum icon and copies the same Ethereum address resource as
     * bindEthereumCopy, so tapping that icon behaves identically whichever of the two methods set
     * the listener.
     */
    private void bindEthereumCopyAlt() {
        ImageButton Ethereum_copy_icon = findViewById(R.id.Ethereum_copy_icon);
        final ClipboardManager myClipBoard = (ClipboardManager) getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        Ethereum_copy_icon.setOnClickListener(v -> {
            clipData = ClipData.newPlainText("CopyBody", getString(R.string.Ethereum_address));

            // if clipboard service is available
            if (myClipBoard != null) {
                // put the data on the clipboard
                myClipBoard.setPrimaryClip(clipData);
            }

            // Create layout for toast
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.custom_toast_donation,
                    findViewById(R.id.custom_toast_container));

            TextView toast_text = view.findViewById(R.id.text);
            // Set text to toast
            toast_text.setText(getString(R.string.article_copied));

            // Create and display toast
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        });
    }

    /**
     * Builds the screen, then wires every copy button; the order matters because the bind methods
     * look up views that exist only after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donate_view);
        Toolbar toolbar = findViewById(R.id.donate_toolbar);
        // Installs the toolbar as the action bar, so the up arrow enabled below appears on it.
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the up and home flags are set only when an
        // action bar is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        bindBitcoinCopy();
        bindEthereumCopy();
        bindDashCopy();
        // A view keeps a single click listener, so this call replaces the listener that
        // bindEthereumCopy attached two lines earlier; because the two listeners do the same
        // thing, the Ethereum button's behaviour does not change.
        bindEthereumCopyAlt();
        bindStellarCopy();
        bindDogeCopy();
    }
}
