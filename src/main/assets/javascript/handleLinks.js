/*
 * Taps on a reader page, plain JavaScript. An image (or a link carrying an image_src parameter)
 * opens full screen through ReaderImageClickListener.onReaderImageClick(src); any other link is
 * left to the web view, which decides where it goes; a tap anywhere else goes to
 * ReaderClickListener.onReaderClick(), which shows or hides the reader's toolbar.
 */
(function () {
    'use strict';

    function absolute(url) {
        var anchor = document.createElement('a');
        anchor.href = url;
        return anchor.href;
    }

    function queryParameter(url, name) {
        var query = url.split('#')[0].split('?')[1];
        if (!query) {
            return null;
        }
        var pairs = query.split('&');
        for (var i = 0; i < pairs.length; i++) {
            var pair = pairs[i].split('=');
            if (decodeURIComponent(pair[0]) === name) {
                return pair.length > 1 ? decodeURIComponent(pair.slice(1).join('=').replace(/\+/g, ' ')) : '';
            }
        }
        return null;
    }

    function openImage(src) {
        if (window.ReaderImageClickListener) {
            window.ReaderImageClickListener.onReaderImageClick(src);
        }
    }

    document.addEventListener('click', function (event) {
        var node = event.target;
        while (node && node !== document.documentElement) {
            if (node.tagName === 'IMG') {
                event.preventDefault();
                openImage(node.src);
                return;
            }
            if (node.tagName === 'A' && node.getAttribute('href')) {
                var imageSrc = queryParameter(node.href, 'image_src');
                if (imageSrc) {
                    event.preventDefault();
                    openImage(absolute(imageSrc));
                }
                return;
            }
            node = node.parentNode;
        }
        if (window.ReaderClickListener) {
            window.ReaderClickListener.onReaderClick();
        }
    }, false);
})();
