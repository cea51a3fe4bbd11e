/*
 * Speaks the text typed in a field through Android's TextToSpeech engine. The engine is created in
 * onCreate and reports back later through onInit, which sets the language to US English and shows
 * a toast if that language is missing or unsupported. Each button tap speaks the current text at
 * 0.8 speed and normal pitch. onDestroy stops and releases the engine.
 */
package com.dalvetor.maidian.main.activity;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvetor.maidian.R;

import java.util.Locale;

public class DemoActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    private Button btn_play;
    private EditText et_input;
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        btn_play = (Button) findViewById(R.id.btn_play);
        et_input = (EditText) findViewById(R.id.et_input);
        // Passing this activity as the listener means onInit is called once the engine has
        // finished starting up.
        this.textToSpeech = new TextToSpeech(this, this);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable text = et_input.getText();
                // A tap made while speech is still playing is ignored rather than restarting the
                // speech.
                if (textToSpeech != null && !textToSpeech.isSpeaking()) {

                    //设置播报速度 音调
                    textToSpeech.setSpeechRate(0.8f);
                    textToSpeech.setPitch(1.0f);
                    // QUEUE_FLUSH drops anything still queued, so only the current text is spoken.
                    textToSpeech.speak(et_input.getText().toString(),
                            TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // 设置朗读语言
            int result = textToSpeech.setLanguage(Locale.US);

            // The language is set only when startup succeeded. These two codes mean the US voice
            // cannot be used.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop ends any speech in progress, and shutdown then releases the engine's resources.
        textToSpeech.stop();
        textToSpeech.shutdown();
    }

}
